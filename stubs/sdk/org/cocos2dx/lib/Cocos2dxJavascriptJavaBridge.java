/* Stand-in for cocos2d-x's JS bridge (see Cocos2dxActivity): there is no JS engine; the JS it is given
 * is kept in `evaluated` and printed. */
package org.cocos2dx.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxJavascriptJavaBridge {

    public static final List<String> evaluated = new ArrayList<>();

    public static void evalString(String js) {
        evaluated.add(js);
        Log.i("Cocos2dxJavascriptJavaBridge", js);
    }
}
