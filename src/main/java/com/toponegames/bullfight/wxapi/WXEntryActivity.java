/*
 * Inherits everything from ToWXEntryActivity under this app's wxapi package, and adds no members.
 */
package com.toponegames.bullfight.wxapi;

import com.to.withdraw.activity.login.ToWXEntryActivity;

public class WXEntryActivity extends ToWXEntryActivity {
}
