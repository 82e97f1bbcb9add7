/*
 * Quick Settings tile that mirrors and flips the stg_qst_toggle preference, where "0" means
 * inactive and any other value means active. A click that turns it on starts SideSqueezeService
 * and stores "1". Turning it off stores "0"; when stg_m_e is "1" it leaves the service running and
 * raises three static flags on it, and otherwise it stops the service. onStartListening also saves
 * the tile in a static field.
 */
package com.milevex.sidesqueeze;

import android.content.Intent;
import android.os.Handler;
import android.service.quicksettings.Tile;

public class TileService extends android.service.quicksettings.TileService {

    /**
     * Set only in onStartListening, so it is null until the tile is first shown and then holds the
     * latest tile.
     */
    public static Tile tile;

    private void refreshState(Tile tile){
        SideSqueezeHelper.logDebug("starting refreshstate");
        MainActivity.initPreferences(getApplicationContext());
        // A missing preference reads as "0" and shows inactive; "1" or any other value shows
        // active.
        boolean state = (SideSqueezeHelper.getStringPref("stg_qst_toggle","0").equalsIgnoreCase("0"))?false:true;

        if (!state) {
            tile.setState(Tile.STATE_INACTIVE);
            tile.updateTile();
        }
        else {
            tile.setState(Tile.STATE_ACTIVE);
            tile.updateTile();
        }

    }

    private void toggleState(Tile tile){
        SideSqueezeHelper.logDebug("starting togglestate");
        // Preferences are initialised before any read, because the tile can be clicked while no
        // activity has run.
        MainActivity.initPreferences(getApplicationContext());
        String state = SideSqueezeHelper.getStringPref("stg_qst_toggle","0");

        if (state.equalsIgnoreCase("0")) {
            startService(new Intent(getBaseContext(), SideSqueezeService.class));
            SideSqueezeHelper.putStringPref("stg_qst_toggle","1");
            tile.setState(Tile.STATE_ACTIVE);
            tile.updateTile();
        }
        else {

            SideSqueezeHelper.putStringPref("stg_qst_toggle","0");

            if (SideSqueezeHelper.getStringPref("stg_m_e","0").equals("1")) {
                SideSqueezeHelper.putStringPref("stg_qst_toggle","0");
                SideSqueezeService.rateRefreshNeeded = true;
                SideSqueezeService.analyzerEnabled = true;
                SideSqueezeService.actionPending = true;
            }

            else
                stopService(new Intent(getBaseContext(), SideSqueezeService.class));

            SideSqueezeHelper.putStringPref("stg_qst_toggle","0");
            tile.setState(Tile.STATE_INACTIVE);
            tile.updateTile();
            SideSqueezeHelper.logDebug("tile toggled, qst was on, now: "+SideSqueezeHelper.getStringPref("stg_qst_toggle","0"));

            // The process is ended only when stg_m_e is "0", 250 ms after the tile update. A value
            // other than "0" or "1" stops the service but leaves the process alive.
            if (SideSqueezeHelper.getStringPref("stg_m_e","0").equals("0"))
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    System.exit(0);
                }
            }, 250);

        }

    }

    @Override
    public void onClick() {
        Tile tile = this.getQsTile();
        SideSqueezeHelper.logDebug("tile clicked");
        toggleState(tile);
    }

    @Override
    public void onStartListening() {
        Tile tile = this.getQsTile();
        SideSqueezeHelper.logDebug("tile started");
        refreshState(tile);
        this.tile = tile;
    }

    @Override
    public void onTileAdded() {
        Tile tile = this.getQsTile();
        // Unlike onStartListening, this does not store the tile in the static field.
        refreshState(tile);
    }
}
