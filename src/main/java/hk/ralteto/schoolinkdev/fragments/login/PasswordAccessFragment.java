package hk.ralteto.schoolinkdev.fragments.login;

import hk.ralteto.schoolinkdev.base.BaseFragment;

/** A screen of the sign-in flow, shown with the drawer locked; nothing in the app opens it yet. */
public class PasswordAccessFragment extends BaseFragment {
}
