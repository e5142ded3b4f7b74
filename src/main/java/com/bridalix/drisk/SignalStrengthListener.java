/*
 * Phone-state listener that stores the current cell signal in dBm as text through
 * IjiamiConfig.setBSSS, calling getDbm by reflection. A null signal, a null result, or a value at
 * or just below Integer.MAX_VALUE is stored as an empty string instead.
 */
package com.bridalix.drisk;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

import com.bridalix.drisk.util.ReflectUtils;

/**   
* 类描述：Phone状态回调，负责获取设备基站信号强弱
*/
final class SignalStrengthListener extends PhoneStateListener {

	@Override
	public void onSignalStrengthsChanged(SignalStrength signalStrength) {

		if (signalStrength == null) {
			IjiamiConfig.setBSSS("");
			return;
		}
		Integer dbm = (Integer) ReflectUtils.invokeMethod("android.telephony.SignalStrength",
				"getDbm",signalStrength, new Class[]{}, new Object[]{});
		if(dbm==null){
			IjiamiConfig.setBSSS("");
			return;
		}
		if (dbm >= Integer.MAX_VALUE -1) {
			IjiamiConfig.setBSSS("");
		} else {
			IjiamiConfig.setBSSS(String.valueOf(dbm));
		}
	}
}
