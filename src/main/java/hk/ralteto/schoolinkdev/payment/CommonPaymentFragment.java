package hk.ralteto.schoolinkdev.payment;

import hk.ralteto.schoolinkdev.base.BaseOAuthWebFragment;

/** The base of the payment pages. */
public abstract class CommonPaymentFragment extends BaseOAuthWebFragment {
}
