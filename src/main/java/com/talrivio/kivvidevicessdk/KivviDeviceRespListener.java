/*
 * Callback that send invokes with the response once the device reports completion.
 */
package com.talrivio.kivvidevicessdk;

public interface KivviDeviceRespListener {
    void onResponse(KivviDeviceResp resp);
}
