// Stand-in for the Qiniu short-video SDK's edit setting (the setting k under its real name): only the members this app calls.
package com.qiniu.pili.droid.shortvideo;

public class PLVideoEditSetting extends k {
}
