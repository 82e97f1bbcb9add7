package com.milevex.sidesqueeze;

import android.app.IntentService;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.service.quicksettings.Tile;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.WindowManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.BufferedReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SideSqueezeService extends IntentService implements SensorEventListener {

    public static boolean chartActive = false;
    public static  AudioManager audioManager;
    public static SoundPool soundPool;
    private KeyguardManager keyguardManager;
    private SensorManager sensorManager;
    private CameraManager cameraManager;
    private Sensor pressureSensor;
    private Sensor accelerometer;
    private Sensor linearAccelSensor;
    private Sensor magneticSensor;
    private Sensor proximitySensor;
    private TelephonyManager telephonyManager;
    private float prevPress;
    private PowerManager powerManager;

    private int eventsLeft = 0;
    private int sampleCount = 0;
    private int calmPushCtr = 0;
    private int pushEventCount = 16;
    private int chopLimitHigh = 15;

    SensorReceiver pressureReceiver = null;
    SqueezeReceiver configReceiver = null;
    private BroadcastReceiver extraReceiver = null;

    private static final int NOTIFICATION_ID = 427;

    private float pressureThreshold = 0;
    private int calmSqueezeLeft = 0;
    private float[] gravityBuffer = new float[3];
    private long lastPushTime2 = 0;
    private int chartPointCount = 0;
    private float accelDelta = 0;
    private int callStateCache = 0;
    public static int soundIndex = 0;
    private boolean calibrated = false;
    private float baselinePress = 0;

    private int spikeDuringLockout = 0;
    private int lockoutCtr = 0;

    private boolean eventActive = false;
    private boolean pressHeld = false;
    private boolean inPocket = false;
    private int idleTicks = 0;
    private int activeTicks = 0;
    private float longPushRef = 0;

    private boolean gestureActive = false;
    private int lastGesture = 0;
    private boolean faceDown = false;
    private boolean inCall = false;

    private int bufferStart = 0;
    private int bufferSize = 0;
    private int baselineCtr = 0;
    private int airStage = 0;
    private int squeezeCount = 0;
    private int pushCount = 0;

    private boolean screenOn = false;

    private long lastPushTrendTime = 0;
    private long lastNotificationTime = 0;
    private float prevPressureDelta = 0;

    private float chartMax = 0;
    private float chartMin = 0;
    private long lastChartTime = 0;
    private int chartCount = 0;
    private int chartMode = 0;

    private boolean fingerDown = false;
    private boolean enrolling = false;

    private boolean agedPush = false;

    private int[] penDx = new int[200];
    private int[] penDy = new int[200];
    private int historySize = 200;

    private int fingerprintFailuresAlt = 0;
    private int fingerprintFailures = 0;
    private boolean biometricLockedOut = false;

    @Override
    protected void onHandleIntent(Intent intent) {

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Utils.logDebug("Starting service");

        chartActive = false;

        keyguardManager = (KeyguardManager) getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        MainActivity.vibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);

        MainActivity.windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        MainActivity.adminComponent = new ComponentName(SideSqueezeService.this, DAR.class);
        MainActivity.devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        if(MainActivity.windowManager!=null){
            MainActivity.windowManager.getDefaultDisplay().getRealSize(MainActivity.screenSize);
        }

        MainActivity.detectDeviceFeatures(this);

        checkCanary();

        if(!(getPackageName().substring(8,13).equals("etdev"))){
            int crash = MainActivity.integrityValue / 0; //unexpected package name: integer division by zero forces a crash
            stopSelf();
        }

        //update quick settings tile
        android.service.quicksettings.TileService.requestListeningState(getApplicationContext(), new ComponentName("com.milevex.sidesqueeze", TileService.class.getName()));
        if(TileService.tile != null){
            if (Utils.getStringPref("stg_qst_toggle","1").equalsIgnoreCase("1")) { //on
                TileService.tile.setState(Tile.STATE_ACTIVE);
            }
            else {
                TileService.tile.setState(Tile.STATE_INACTIVE);
            }
            TileService.tile.updateTile();
        }

        loadCustomSounds(this);

        MainActivity.initPreferences(this);

        initEngine(10);

        MainActivity.squeezeLowThresholdDefault=Float.parseFloat(Utils.getStringPref("stg_p_thold", "15"))/100;
        MainActivity.cachedScaleX=Float.parseFloat(Utils.getStringPref("stg_p_gain", "1"))/100f; //use float, avoid rounding
        MainActivity.cachedPivot=Float.parseFloat(Utils.getStringPref("stg_p_thold_calm", "5"))/100;
        MainActivity.dimAlpha=Float.parseFloat(Utils.getStringPref("stg_p_p_thold", "20"))/100;
        MainActivity.cachedScaleY=Float.parseFloat(Utils.getStringPref("stg_p_p_gain", "1"))/100f;
        MainActivity.forcePressCalmThreshold=Float.parseFloat(Utils.getStringPref("stg_p_p_thold_calm", "5"))/100;

        Utils.registerTorchListener(getApplicationContext());

        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);

        sensorManager = (SensorManager) getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        pressureSensor = sensorManager.getDefaultSensor(6);
        accelerometer = sensorManager.getDefaultSensor(1);
        linearAccelSensor = sensorManager.getDefaultSensor(10);
        magneticSensor = sensorManager.getDefaultSensor(2);
        proximitySensor = sensorManager.getDefaultSensor(8);

        //initialize array
        Arrays.fill(penDx, 99999);
        Arrays.fill(penDy, 99999);

        telephonyManager  = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        if(Utils.getStringPref("stg_m_p","0").equalsIgnoreCase("1") || Utils.getStringPref("stg_m_p_p","0").equalsIgnoreCase("1")){
            registerSensors();
        }else{
            if(Utils.getStringPref("stg_qst_toggle","1").equalsIgnoreCase("1")){
                applyNotificationMode(1, "Plus active / Pressure engine off");
            }else{
                applyNotificationMode(1, "Plus active / Pressure engine off via Quick Settings Tile");
            }
        }

        //track whether the camera is in use by another app
        cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);

        cameraManager.registerAvailabilityCallback(new CameraManager.AvailabilityCallback() {
            @Override
            public void onCameraAvailable(String cameraId) {
                super.onCameraAvailable(cameraId);
                MainActivity.cameraInUse = false;
            }

            @Override
            public void onCameraUnavailable(String cameraId) {
                super.onCameraUnavailable(cameraId);
                MainActivity.cameraInUse = true;
            }
        }, null);

        //listen to own messages
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver,new IntentFilter("service_main"));

        if(configReceiver != null){
            unregisterReceiver(configReceiver);
        }
        configReceiver = new SqueezeReceiver();
        IntentFilter intentFilterbag = new IntentFilter("com.milevex.sidesqueeze.rpd");
        registerReceiver(configReceiver,intentFilterbag);

        //listen to screen on/off-event and register unregister sensors accordingly
        if(pressureReceiver != null) {
            unregisterReceiver(pressureReceiver);
        }

        pressureReceiver = new SensorReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(pressureReceiver, intentFilter);

        extraReceiver = new BroadcastReceiver() {
            boolean flg_first =true;

            @Override
            public void onReceive(Context context, Intent intent) {
                //spen inserted / removed
                if (intent != null && intent.hasExtra("penInsert")) {
                    boolean out = intent.getBooleanExtra("penInsert", false);
                    Utils.logDebug("pen inserted: " + out + ", flg_first: " + flg_first);//debug helper
                    MainActivity.penInserted = out;
                    if (out) { //inserted
                        if(!flg_first) {
                            if (Utils.getStringPref("stg_m_e", "0").equals("1") && Utils.getStringPref("stg_m_e_spenremoved", "0").equals("1")
                                    && Utils.getStringPref("stg_e_spenautonavbar", "0").equals("1") && Utils.requireSecureSettings(getApplicationContext())) {
                                Settings.Global.putString(context.getContentResolver(), "navigation_bar_gesture_while_hidden", "1");
                            }
                            if (Utils.getStringPref("stg_m_e", "0").equals("1") && Utils.getStringPref("stg_m_e_speninserted", "0").equals("1")) {
                                if (Utils.getStringPref("stg_m_e_speninserted_r", "0").equals("1") && telephonyManager.getCallState() == TelephonyManager.CALL_STATE_RINGING) {
                                    Utils.playSound("stg_e_speninserted_sound");
                                    Utils.vibrateForPref(SideSqueezeService.this.getApplicationContext(), "stg_e_speninserted_vibrate");
                                    Utils.performAction(SideSqueezeService.this, "stg_e_speninserted_r");
                                } else if (Utils.getStringPref("stg_m_e_speninserted_i", "0").equals("1") && telephonyManager.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK) {
                                    Utils.performAction(SideSqueezeService.this, "stg_e_speninserted_i");
                                } else if (MainActivity.cameraInUse && Utils.getStringPref("stg_m_e_speninserted_c", "0").equals("1")) {
                                    Utils.performAction(SideSqueezeService.this, "stg_e_speninserted_c");
                                } else {
                                    Utils.playSound("stg_e_speninserted_sound");
                                    Utils.vibrateForPref(SideSqueezeService.this.getApplicationContext(), "stg_e_speninserted_vibrate");
                                    if (keyguardManager.inKeyguardRestrictedInputMode() && Utils.getStringPref("stg_m_e_speninserted_l", "0").equals("1")) {
                                        Utils.performAction(SideSqueezeService.this, "stg_e_speninserted_l");
                                    } else if (MainActivity.firstRun && Utils.getStringPref("stg_m_e_speninserted_h", "0").equals("1")) {
                                        Utils.performAction(SideSqueezeService.this, "stg_e_speninserted_h");
                                    } else if (Utils.getStringPref("stg_m_e_speninserted_a", "0").equals("1")) {
                                        Utils.performAction(SideSqueezeService.this, "stg_e_speninserted_a");
                                    }
                                }
                            }
                        }
                        MainActivity.debugEnabled = false;
                    } else {//removed
                        if(!flg_first) { //the first broadcast only reports the current state
                            if (Utils.getStringPref("stg_m_e", "0").equals("1")) {
                                if (Utils.getStringPref("stg_m_e_spenremoved", "0").equals("1")) {
                                    if (Utils.getStringPref("stg_e_spenautonavbar", "0").equals("1") && Utils.requireSecureSettings(getApplicationContext())) {
                                        Settings.Global.putString(context.getContentResolver(), "navigation_bar_gesture_while_hidden", "0");
                                    }
                                    if (Utils.getStringPref("stg_m_e_spenremoved_r", "0").equals("1") && telephonyManager.getCallState() == TelephonyManager.CALL_STATE_RINGING) {
                                        Utils.playSound("stg_e_spenremoved_sound");
                                        Utils.vibrateForPref(SideSqueezeService.this.getApplicationContext(), "stg_e_spenremoved_vibrate");
                                        Utils.performAction(SideSqueezeService.this, "stg_e_spenremoved_r");
                                    } else if (Utils.getStringPref("stg_m_e_spenremoved_i", "0").equals("1") && telephonyManager.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK) {
                                        Utils.performAction(SideSqueezeService.this, "stg_e_spenremoved_i");
                                    } else if (MainActivity.cameraInUse && Utils.getStringPref("stg_m_e_spenremoved_c", "0").equals("1")) {
                                        Utils.performAction(SideSqueezeService.this, "stg_e_spenremoved_c");
                                    } else {
                                        Utils.playSound("stg_e_spenremoved_sound");
                                        Utils.vibrateForPref(SideSqueezeService.this.getApplicationContext(), "stg_e_spenremoved_vibrate");
                                        if (keyguardManager.inKeyguardRestrictedInputMode() && Utils.getStringPref("stg_m_e_spenremoved_l", "0").equals("1")) {
                                            Utils.performAction(SideSqueezeService.this, "stg_e_spenremoved_l");
                                        } else if (MainActivity.firstRun && Utils.getStringPref("stg_m_e_spenremoved_h", "0").equals("1")) {
                                            Utils.performAction(SideSqueezeService.this, "stg_e_spenremoved_h");
                                        } else if (Utils.getStringPref("stg_m_e_spenremoved_a", "0").equals("1")) {
                                            Utils.performAction(SideSqueezeService.this, "stg_e_spenremoved_a");
                                        }
                                    }
                                }
                            }
                        }
                    }
                    flg_first = false;
                }
            }

        };

        IntentFilter intentfilter2 = new IntentFilter("com.samsung.pen.INSERT");
        registerReceiver(extraReceiver, intentfilter2);

        stopLogs();
        startLogs();

        return START_STICKY;
    }


    float blend(float val, float last, float withOld){//f = last * (val-1) / val + withOld / val;
        return last-last/val+withOld/val;
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int i) {

    }

    public class SensorReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            MainActivity.initPreferences(getApplicationContext());
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) { //turn off sensors
                MainActivity.screenActive=false;
                screenOn=false;

                resetGestureState();

                boolean releaseLock = false;
                boolean terminate = true; //keep off, unless a gesture that is active with screen off is set
                if(!(Utils.getStringPref("stg_m_p_so","0").equalsIgnoreCase("0")) && !(Utils.getStringPref("stg_p_squz_so_a","0").equalsIgnoreCase("disabled"))){
                    Utils.logDebug("so squz enabled");
                    terminate=false;
                }
                if(!(Utils.getStringPref("stg_m_p_mp","0").equalsIgnoreCase("0")) && !(Utils.getStringPref("stg_m_p_mp_so","0").equalsIgnoreCase("0")) && !(Utils.getStringPref("stg_p_squz_mp_so_a","0").equalsIgnoreCase("disabled"))){
                    Utils.logDebug("so squz mp enabled");
                    terminate=false;
                }
                if(!(Utils.getStringPref("stg_m_p_mp3","0").equalsIgnoreCase("0")) && !(Utils.getStringPref("stg_m_p_mp3_so","0").equalsIgnoreCase("0")) && !(Utils.getStringPref("stg_p_squz_mp3_so_a","0").equalsIgnoreCase("disabled"))){
                    Utils.logDebug("so squz mp3 enabled");
                    terminate=false;
                }
                if(!(Utils.getStringPref("stg_m_p_lp","0").equalsIgnoreCase("0")) && !(Utils.getStringPref("stg_m_p_lp_so","0").equalsIgnoreCase("0")) && !(Utils.getStringPref("stg_p_squz_lp_so_a","0").equalsIgnoreCase("disabled"))){
                    Utils.logDebug("so squz lp enabled");
                    terminate=false;
                }
                if(!(Utils.getStringPref("stg_m_p_mplp","0").equalsIgnoreCase("0")) && !(Utils.getStringPref("stg_m_p_mplp_so","0").equalsIgnoreCase("0")) && !(Utils.getStringPref("stg_p_squz_mplp_so_a","0").equalsIgnoreCase("disabled"))){
                    Utils.logDebug("so squz mplp enabled");
                    terminate=false;
                }
                if(!(Utils.getStringPref("stg_m_p_ip","0").equalsIgnoreCase("0")) && !(Utils.getStringPref("stg_m_p_ip_so","0").equalsIgnoreCase("0")) && !(Utils.getStringPref("stg_p_squz_ip_so_a","0").equalsIgnoreCase("disabled"))){
                    Utils.logDebug("so squz ip enabled");
                    terminate=false;
                }
                if(!(Utils.getStringPref("stg_m_p_p_so","0").equalsIgnoreCase("0")) && !(Utils.getStringPref("stg_p_push_so_a","0").equalsIgnoreCase("disabled"))){
                    Utils.logDebug("so push enabled");
                    terminate=false;
                }else{
                    gestureActive = true;
                }


                if(!(Utils.getStringPref("stg_m_p","0").equalsIgnoreCase("0")) || !(Utils.getStringPref("stg_m_p_p","0").equalsIgnoreCase("0"))){

                }else{
                    Utils.logDebug("so squz and push disabled, turning off sensor");
                    terminate=true;
                }

                if(terminate){
                    unregisterSensors();
                    releaseLock = true;
                } else {//restart sensors after a few seconds on lock
                    if (Utils.getStringPref("stg_p_wl", "0").equalsIgnoreCase("1")) {
                        Utils.logDebug("got lock");
                        MainActivity.wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "SideSqueeze:wakelock");
                        MainActivity.wakeLock.acquire();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() { //reactivate sensors after some time
                                Utils.logDebug("restarting prox");
                                unregisterSensors();
                                registerSensors();
                            }
                        }, 3000);

                    }else{
                        releaseLock = true;
                    }
                }

                if(releaseLock){
                    Utils.logDebug("releasing wakelock");
                    if(MainActivity.wakeLock != null){
                        try {
                            Utils.logDebug("wakelock released");
                            MainActivity.wakeLock.release();
                        } catch(RuntimeException ex ){
                            Utils.logDebug("wakelock already released");
                            ex.printStackTrace();
                        }
                    }
                }

            } else if(intent.getAction().equals(Intent.ACTION_SCREEN_ON)){//screen on
                Utils.logDebug("ACTION_SCREEN_ON");
                if(!screenOn) {
                    beginGesture();
                }
            } else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)){
                Utils.logDebug("user present");
                biometricLockedOut = false;
                fingerprintFailures = 0;
                fingerprintFailuresAlt = 0;

                if(soundIndex > 0){ //stop sound still playing
                    soundPool.stop(soundIndex);
                }
                soundIndex = -1;
            }
        }
    }

    public class SqueezeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            String cpuinfo = intent.getStringExtra("data");

            mNotificationManager.cancel(NOTIFICATION_ID); //replace existing notification

            //get refs to activity
            Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
            PendingIntent pi2 = PendingIntent.getActivity( getApplicationContext(), 0, mainIntent, 0);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                String NOTIFICATION_CHANNEL_ID = "sidesqueeze_rpd";
                String channelName = "RPD";
                int importance = NotificationManager.IMPORTANCE_HIGH;

                NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, importance);
                // Configure the notification channel.
                notificationChannel.setDescription("RPD");
                notificationChannel.enableLights(false);

                NotificationManager notificationManager = getSystemService(NotificationManager.class);
                notificationManager.createNotificationChannel(notificationChannel);
                notificationBuilder = new Notification.Builder(getApplicationContext(), NOTIFICATION_CHANNEL_ID);

                notificationBuilder.setContentTitle("High CPU Usage Detected").setContentIntent(pi2)
                        .setSmallIcon(R.drawable.ic_rpd)
                        .setLocalOnly(true)
                        .setWhen(System.currentTimeMillis())
                        .setShowWhen(true)
                        .setStyle(new Notification.BigTextStyle()
                                .bigText(Html.fromHtml(cpuinfo.replaceAll(" / ", "<br><br>"))));

                notification = notificationBuilder.build();
                mNotificationManager.notify(NOTIFICATION_ID, notification);
            }
        }
        private Notification.Builder notificationBuilder;
        private Notification notification;
    }

    private class LogcatThread extends Thread {
        Process logcatProcess;
        BufferedReader logReader;
        Process lastProcess;
        boolean awaitingReady = true;
        String logcatFilter = "";
        private boolean screenOn;
        Handler mainHandler = new Handler(Looper.getMainLooper());
        int counter = 0;
        long lastLagTime = 0;

        private boolean checkLag(String log, int lagThold){
            if(MainActivity.screenActive){
                if(System.currentTimeMillis() - Utils.getLongPref("int_time_lastlclagreset", 0) > 60*60*1000f){//no check in first 60 min after last reset
                    Matcher m1 = Pattern.compile("([0-9]{1,2}):([0-9]{1,2}):([0-9]{1,2}).([0-9]{3})").matcher(log);
                    if (m1.find()) {
                        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss.SSS");
                        try {
                            long curTime = System.currentTimeMillis();
                            Calendar c = Calendar.getInstance();
                            if(!(c.get(Calendar.HOUR) == 0 && c.get(Calendar.MINUTE) == 0 && c.get(Calendar.SECOND) < 10)) { //skip the first seconds after the hour wraps to 0
                                Date date = sdf.parse(m1.group());
                                Calendar cal = GregorianCalendar.getInstance();

                                cal.setTime(date);
                                cal.set(Calendar.YEAR,c.get(Calendar.YEAR));
                                cal.set(Calendar.MONTH,c.get(Calendar.MONTH));
                                cal.set(Calendar.DATE,c.get(Calendar.DATE));
                                long logTime = cal.getTimeInMillis();
                                long lag = curTime - logTime;
                                Utils.logDebug("lagcheck, extracted: "+logTime+", should be: "+curTime+", lag: "+lag);
                                if (lag > lagThold) {
                                    if (System.currentTimeMillis() - lastLagTime < 5000) {//lag detected within 5 seconds
                                        counter++;
                                        if (counter == 3) {
                                            Utils.putLongPref("int_time_lastlclagreset", System.currentTimeMillis()); //dont check again before one hour
                                            return true;
                                        }
                                    } else {
                                        counter = 1;
                                    }

                                    Utils.logEvent("lc_lag detected! " + lag + ", " + counter, getApplicationContext());
                                    lastLagTime = System.currentTimeMillis();
                                }
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            return false;
        }
    }

}
