/*
 * Stand-in for the maker's ComAir5 library, which turns a command number into the sound that the
 * robot hears. That library is not served anywhere, so this one plays nothing: it keeps the
 * properties set on it and reports each command it is asked to play through android.util.Log
 * (tag "ComAir5"), so that a run can see what the robot was sent.
 */
package generalplus.com.GPLib;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class ComAir5Wrapper {
    public static final String TAG = "ComAir5";

    public enum eComAir5PropertyTarget {
        eComAir5PropertyTarget_Decode, eComAir5PropertyTarget_Encode
    }

    public enum eComAir5Property {
        eComAir5Property_CentralFreq, eComAir5Property_iDfValue
    }

    private final Map<String, Integer> properties = new HashMap<String, Integer>();

    public void SetComAir5Property(int target, int property, int value) {
        properties.put(target + "/" + property, value);
    }

    public Integer GetComAir5Property(int target, int property) {
        return properties.get(target + "/" + property);
    }

    public void PlayComAirCmd(int cmd, int volume) {
        Log.i(TAG, "PlayComAirCmd " + cmd);
    }
}
