/*
 * Receives barcode scanner results and, when the concrete fragment is a web fragment, passes the
 * scanned text to the page's onScanResult JavaScript handler; other subclasses ignore the result.
 */
package hk.ralteto.schoolinkdev.base;

import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;

/**
 * The base of web pages that scan codes for the page: a scanned code goes to the page's
 * onScanResult handler.
 */
public abstract class BasePrinterFragment extends BaseImagePickerFragment implements BarcodeCallback {
    @Override
    public void barcodeResult(BarcodeResult result) {
        if (this instanceof BaseWebFragment) {
            ((BaseWebFragment) this).webView.callHandler("onScanResult", new Object[]{result.getText()});
        }
    }
}
