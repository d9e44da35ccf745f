/*
 * A concrete activity that takes all its behaviour from BasePushEditActivity.
 */
package com.obnotia.livinglibrary;

public class PushEditActivity extends BasePushEditActivity {
}
