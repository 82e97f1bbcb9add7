/*
 * Device admin receiver that adds no behaviour beyond the platform defaults.
 */
package com.milevex.sidesqueeze;

import android.app.admin.DeviceAdminReceiver;

public class DAR extends DeviceAdminReceiver {
}
