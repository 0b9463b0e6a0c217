/*
 * Empty Fragment base class for withdraw screens.
 */
package com.to.withdraw.activity;

import android.support.v4.app.Fragment;

public class BaseWithdrawFragment extends Fragment {
}
