/*
 * Holds the shared constants for the Bluetooth lock code. They cover debug and feature switches,
 * two-character command and status codes, broadcast actions, Intent extra keys, Handler message
 * ids, frame offsets and lengths, byte masks and delays. Nearly all members are static final
 * primitives or strings with constant initializers, so the compiler copies their values into every
 * caller, and callers must be rebuilt after a change. The only value computed at class load is
 * SYSTEM_CODE_AES_PSW, which is looked up in a private map keyed by system code.
 */
package com.meltenex.warmhome.view.bluetooth.myblue;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * 定义的常量
 */
public class Constants {
    
    /******************************************
     * 系统参数配置
     *****************************************
     */
    /*************调试Flog*********************/
    public static final int DEBUGGABLE_LEVEL_1 = 1;
    public static final int DEBUGGABLE_LEVEL_2 = 2;
    public static final int DEBUGGABLE_LEVEL_3 = 3;

    /**
     * As a constant variable, DEBUGGABLE lets code guarded by if (DEBUGGABLE) be left out by the
     * compiler when it is false.
     */
    public static final boolean DEBUGGABLE = true; //true/false
    
    /*************是否开启校验*********************/
    public static final boolean CHECK_IF_CAN_OPERATE_LOCK = true;  //true/false

    /*************深，浅睡模式*********************/
    public static final int EARLY_MORNING_MODE = 0;  //凌晨模式
    /**
     * The modes run 0 to 4 in time-of-day order from EARLY_MORNING_MODE to NIGHT_MODE, so they can
     * be compared by order or used as indexes into a five-entry array.
     */
    public static final int MORNING_MODE = 1;  //早晨模式
    public static final int DAY_MODE = 2;  //白天模式
    public static final int SETTING_SUN_MODE = 3;  //黄昏模式
    public static final int NIGHT_MODE = 4;  //夜晚模式

    /**************CMD相关参数*****************/
    public static final int MAX_QUERY_DEVICE_TIMES = 40;
    /**
     * These are counts of attempts and entries, not durations.
     */
    public static final int MAX_CHECK_STATUS_TIMES = 5;
    public static final int MAX_LOCK_KEY_COUNT = 15;

    /**
     * 0xFFFF is 65535, the all-ones 16-bit value. It marks unlimited use rather than counting
     * uses.
     */
    public static final int UNLIMITED_USE_TIME = 0xFFFF;
    public static final int DEFAULT_USE_TIME = 1;

    public static final String DEFAULT_LOCK_ID = "";

    public static final String KEY_DEFAULT_PASSWORD = "12345678";

    public static final int DELAY_TIME_150 = 150;
    public static final int DELAY_TIME_4000 = 4000;

    /**************自定义广播相关参数**************/
    public static final String ACTION_HAS_SCAN_DEIVCE = "scanDevice";
    public static final String ACTION_CONN_DEIVCE = "connDevice";
    public static final String ACTION_BOND_DEIVCE = "bondDevice";
    public static final String ACTION_SERVICES_DISCOVER = "servicesDiscover";
    public static final String ACTION_DATA_ARRIVE = "dataArrive";

    public static final String ACTION_MOVE = "82";
    public static final String ACTION_DOWN = "81";
    public static final String ACTION_UP = "84";

    /**************是否开启加密**************/
    //NEED_ENCRYPT_OR_DECRYPT 是否需要加密/解密
    public static final boolean NEED_ENCRYPT_OR_DECRYPT = true; //true/false
    public static final String BROAD_CAST_IP = "";
    public static final String ARG_SYSTEM_CODE = "";  //系统标识, 根据APP配置不同，而不同
    private static final String CUSTOM_XINYUE = "";
    //怠惰APP系统的标识
    private static final String CUSTOM_DAHAO = "ffff";

    /**
     * The map is filled in the instance initializer of an anonymous HashMap subclass. Static
     * fields initialize in textual order, so this declaration must stay above SYSTEM_CODE_AES_PSW;
     * otherwise the lookup below would run on a null map.
     */
    private static final Map<String, byte[]> CUSTOM_SYSTEM_CODE_MAP_PSW = new HashMap<String, byte[]>() {{
        //怠惰密码key
        put(CUSTOM_DAHAO, new byte[]{

        });
        put(CUSTOM_XINYUE, new byte[]{

        });
    }};

    /**
     * The key is resolved once, at class load, from ARG_SYSTEM_CODE. A code with no entry yields
     * null. The field holds the same array object that is stored in the map, so writing to its
     * elements changes it for every user.
     */
    public static final byte[] SYSTEM_CODE_AES_PSW =
            CUSTOM_SYSTEM_CODE_MAP_PSW.get(ARG_SYSTEM_CODE);

    public static final String DEFAULT_LOCK_KEY_HOLDER = "";
    /**
     * Together these describe a 4-unit span starting at index 24, which covers positions 24 to 27.
     */
    public static final int ACTIVE_TIME_LENGTH = 4;
    public static final int ACTIVE_TIME_START_POS = 24;

    public static final int APP_ACTION_STARTUP = 1;
    public static final int APP_ACTION_SHUTDOWN = 0;

    public static final String ACTION_SETTING_APP_ACTION = "com.dh.bluelock.app_action";
    public static final String ACTION_SETTING_AUTO_UNLOCK = "com.dh.bluelock.autoUnLock";


    /*********************LEDevice相关参数*****************/
    public static final String EXTRA_LEDEVICE_OBJ = "extra_leDevice_obj";
    public static final String DEVICE_BONDED_STATE = "DEVICE_BONDED_STATE";
    public static final String UNDEVICE_BONDED_STATE = "UNDEVICE_BONDED_STATE";

    /*************KeyValue相关参数*****************/
    public static final String EXTRA_VALID_DATE = "valid_date";
    public static final String EXTRA_VALID_TIMES = "valid_times";
    public static final String EXTRA_KEY_NAME = "key_name";
    public static final String EXTRA_KEY_TYPE = "key_type";
    public static final String EXTRA_MODIFY_KEY_TYPE = "modify_key_type";
    public static final String EXTRA_KEY_HOLDER = "key_holder";
    public static final String EXTRA_DEFAULT_TYPE = "lock_default";

    public static final String EXTRA_KEY_OBJ = "extra_key_obj";
    public static final String EXTRA_KEY_MNG_OBJ = "extra_keyMng_obj";


    /****************TargetLock相关参数***************/
    public static final String EXTRA_LOCK_NAME = "lock_name";
    public static final String EXTRA_LOCK_TYPE = "extra_lock_type";
    public static final String EXTRA_LOCK_OBJ = "extra_lock_obj";
    public static final String EXTRA_LOCK_REMOTE = "lock_remote";
    public static final String EXTRA_LOCK_PSW = "";

    /*********灯光相关********/
    public static final String EXTRA_LIGHT_OBJ = "extra_light_obj";


    /**************KeySetting相关参数***************/
    public static final String EXTRA_LOGIN_PAGE = "login_page";
    public static final int KEY_MNG_PAGE = 1;
    /**
     * Derived from KEY_MNG_PAGE, which gives 2. Adding a page means continuing the +1 chain.
     */
    public static final int RECORD_MNG_PAGE = KEY_MNG_PAGE + 1;


    public static final int CAT_BYTE_LENGTH = 30;
    /**
     * Offsets and lengths here index into received data, so they must change together with the
     * frame layout they describe.
     */
    public static final int CMD_START_POSITION = 6;

    public static final int DATA_MIN_LENGTH = 8;
    public static final int FILE_OK_STATUS = 0;
    public static final int FILE_FAIL_STATUS = 1;

    /*********************消息队列相关参数********************/
    public static final int MSG_WHAT_BOND_DEVICE = 1;
    public static final int MSG_WHAT_CHECK_DEVICE = 2;
    public static final int MSG_WHAT_UPDATE_DISPAY_TIME = 3;
    public static final int MSG_WHAT_MODIFY_DEVICE_NAME = 4;
    public static final int MSG_WHAT_SEND_MSG_TO_HOST = 5;
    public static final int MSG_WHAT_CHECK_SERVICE = 6;
    public static final int MSG_WHAT_CONNECTED = 6;
    public static final int MSG_WHAT_DATA_ARRIVED = 7;
    public static final int MSG_WHAT_DISP_PIC = 8;
    public static final int MSG_WHAT_UPDATE_FILE_LIST = 9;
    public static final int MSG_WHAT_DELAY_CHECK_RECEIVE = 10;
    public static final int MSG_WHAT_EXIT = 11;


    /*********************命令字相关参数********************/
    public static final String CMD_HEADER_CLIENT_SERVER = "";
    public static final String CMD_HEADER_SERVER_CLIENT = "";
    /**
     * This is the width of each command code below; every non-empty code such as "19" or "07" has
     * exactly two characters.
     */
    public static final int CMD_LENGTH = 2;

    /**
     * Command codes are compared and sent as strings, so the leading zero in codes like "03" is
     * significant.
     */
    public static final String CMD_CHANGE_LOCK_NAME = "19";
    public static final String CMD_CHANGE_LOCK_PSW = "18";
    public static final String CMD_READ_CONFIG = "17";
    public static final String CMD_CONFIG_DEVICE = "16";
    public static final String CMD_READ_LOCK_INFO = "15";

    public static final String CMD_READ_FILE_INFO = "03";
    public static final String CMD_READ_FILE_LIST_STATUS = "02";
    public static final String CMD_UPDATE_FILE_LIST_INFO = "01";
    public static final String CMD_START_IMG_LIST = "90";
    public static final String CMD_TRANSFER_FILE_CONTENT = "04";
    public static final String CMD_SWITCH_LIVE = "05";
    public static final String CMD_CHECK_DEVICE_STATUS = "06";

    public static final String CMD_READ_LIVE_DATA = "07";

    public static final String CMD_CLOSE_LOCK = "";
    public static final String CMD_OPEN_LOCK = "";
    public static final String CMD_RESET_DEVICE = "";
    public static final String CMD_READ_INPUT = "";

    public static final String CMD_SYNC_TIME_TO_HOST = "76";
    public static final String CMD_READ_HOST_TIME = "77";

    public static final String CMD_LOGIN_DEVICE = "78";
    public static final String CMD_CHANGE_LOGIN_PWD = "79";



    /*********************other参数********************/
    public static final String FILE_LIST_NAME = "filelist.bin";
    /**
     * This separator is placed between file names in a joined list and used to split it again, so
     * names must not contain it.
     */
    public static final String FILE_NAME_SPLIT = ";";
    public static final int CHECK_SUM_LENGTH = 2;
    public static final int BYTE_LENGTH = 2;
    public static final int SYSTEM_CODE_LENGTH = 4;
    /**
     * CHECK_SUM_FOR_TEMP below has four characters, matching HEX_BYTE_LENGTH.
     */
    public static final int HEX_BYTE_LENGTH = 4;
    public static final String CHECK_SUM_FOR_TEMP = "0000";
    public static final String EXTRAS_DEVICE_NAME = "DEVICE_NAME";
    public static final String EXTRAS_DEVICE_ADDRESS = "DEVICE_ADDRESS";
    public static final String EXTRAS_KEY_TYPE = "KEY_TYPE";
    public static final String EXTRAS_KEY_OBJ = "KEY_OBJ";

    /**
     * Status replies run "00" for success through "07", one code per failure reason, and are
     * matched as strings.
     */
    public static final String OPERATE_SUCESS_STATUS = "00";
    public static final String OPERATE_FAIL = "01";
    public static final String OPERATE_SYSTEm_ERR = "02";
    public static final String OPERATE_LOCK_ID_ERR = "03";
    public static final String OPERATE_PSW_ERR = "04";
    public static final String OPERATE_TIME_INVALID = "05";
    public static final String OPERATE_NOT_LOGIN = "06";
    public static final String OPERATE_KEY_EXIST = "07";

    public static final String LOG_TAG = "LOG";
    public static final String KEY_TAG = "KEY";
    public static final String LOCK_TAG = "LOCK";
    public static final String SETTTING_TAG = "SETTING";

    public static final int LOCK_TYPE_HOME = 0;
    /**
     * Each lock type is an offset from LOCK_TYPE_HOME: HOTEL is 1, CAR 2, CONTROL 3, SAFE 4,
     * PASSIVE 5, LIGHT_SWITCH 6 and LIGHT_ADJUST 7.
     */
    public static final int LOCK_TYPE_HOTEL = LOCK_TYPE_HOME + 1;
    public static final int LOCK_TYPE_CAR = LOCK_TYPE_HOME + 2;
    public static final int LOCK_TYPE_CONTROL = LOCK_TYPE_HOME + 3;
    public static final int LOCK_TYPE_SAFE = LOCK_TYPE_HOME + 4;
    public static final int LOCK_TYPE_PASSIVE = LOCK_TYPE_HOME + 5;
    public static final int LOCK_TYPE_LIGHT_SWITCH = LOCK_TYPE_HOME + 6;
    public static final int LOCK_TYPE_LIGHT_ADJUST = LOCK_TYPE_HOME + 7;

    /**
     * 0x8 gives NONE the value 8, one past LIGHT_ADJUST, so a new type inserted before it means
     * NONE must move up.
     */
    public static final int LOCK_TYPE_NONE = LOCK_TYPE_HOME + 0x8;

    //锁的服务员标志
    //美容
    public static final int SERVICE_TYPE_BEAUTY_SALON = 0;
//    家政
    public static final int SERVICE_TYPE_DOMESTIC = 1;
//    娱乐
    public static final int SERVICE_TYPE_ENTERTAINMENT = 2;
//    保健
    public static final int SERVICE_TYPE_HEALTH_CARE = 3;
//    健身
    public static final int SERVICE_TYPE_HEALTH = 4;
//    酒店
    public static final int SERVICE_TYPE_HOTEL = 5;
//    超市
    public static final int SERVICE_TYPE_SUPPER_MARKET = 6;
//    其他
    public static final int SERVICE_TYPE_OTHER = 7;
//    餐饮
    public static final int SERVICE_TYPE_CATERING = 8;

    /**
     * These int flags pair 0 with the negative case and 1 with the positive one.
     */
    public static final int FAIL_STATUS = 0;
    public static final int OK_STATUS = 1;

    public static final int CAN_OPERATE_LOCK = 1;
    public static final int CAN_NOT_OPERATE_LOCK = 0;

    public static final int LEDEVICE_VISIBLE = 1;
    public static final int LEDEVICE_INVISIBLE = 0;

    /**
     * 7 * 2 evaluates to 14.
     */
    public static final int KEY_DATA_LENGTH = 7 * 2;

    /**
     * 17 is the length of a MAC address in text form, six two-character pairs plus five colons.
     */
    public static final int MAC_DATA_BYTES_LENGTH = 17;

    public static final int KEY_CAN_USE_TIME_LENGTH = 2;

    public static final String FILE_LIST_INOF_PATH = "";
    public static final String FILE_IMAGE_PATH = "";


    public static final String QRCODE_IMAGE_NAME = "qrcode.jpg";
    public static final String QRCODE_PATH = "/DH8156/QRCODE/";
    /**
     * QRCODE_SPLITER is a two-character separator placed between fields in QR code text.
     */
    public static final String QRCODE_SPLITER = "##";

    /**
     * The restore targets run 0 for all settings through 5 for records.
     */
    public static final int RESTARE_ALL_SETTINGS = 0;
    public static final int RESTARE_BLUETOOTH_KEY = 1;
    public static final int RESTARE_PSW_KEY = 2;
    public static final int RESTARE_CAR_KEY = 3;
    public static final int RESTARE_REMOTE_KEY = 4;
    public static final int RESTARE_RECORDS = 5;


    /*********************byte掩码相关参数********************/
    public static final int BIT_0_MARK = 0x1;
    public static final int BIT_7_1_MARK = 0xfe;
    public static final int BIT_4_0_MARK = 0x1F;
    public static final int BIT_7_5_MARK = 0xe0;

    public static final int DELAY_TIME_1000 = 1000;
    public static final int DELAY_TIME_2000 = 2000;
    public static final int DELAY_TIME_5000 = 5000;
    public static final int DELAY_TIME_500 = 500;
    public static final int DELAY_TIME_10 = 10;
    public static final int DELAY_TIME_100 = 100;
    public static final int DELAY_TIME_50 = 50;
    public static final int DELAY_TIME_200 = 200;
    public static final int DELAY_TIME_250 = 250;


    public static final int START_READ_FILE_CONTENT_POSTION = 7;

    //传输二进制时，读取状态机
    public static final int RECEIVE_IDLE = 0;
    /**
     * The receive states are IDLE 0, SYNC 1, LENGTH 2, DATA 3 and TIME_OUT 5, derived from
     * RECEIVE_SYNC; 4 is not assigned here.
     */
    public static final int RECEIVE_SYNC = 1;
    public static final int RECEIVE_LENGTH = RECEIVE_SYNC + 1;
    public static final int RECEIVE_DATA = RECEIVE_SYNC + 2;
    public static final int RECEIVE_TIME_OUT = RECEIVE_SYNC + 4;


    public static final int CMD_SYNC_HEAD_LENGTH = 4;
    public static final int DEFAULT_FRAME_SIZE = 180;

    /**
     * The switch arguments and live states use the same "01" for open and "00" for close, and the
     * modes add "02" for live.
     */
    public static final String CMD_SWITCH_LIVE_OPEN_ARG = "01";
    public static final String CMD_SWITCH_LIVE_CLOSE_ARG = "00";
    public static final String LIVE_OPEN = "01";
    public static final String LIVE_CLOSE = "00";
    public static final String LIVE_MODE = "02";
    public static final String NORMAL_MODE = "01";

    /*********************Method参数********************/
    //请求方法成功
    public static final int METHOD_OK = 0;
    //请求服务设备还没有启动
    public static final int METHOD_ERR_SERVICE_NOT_START = -1;
    //请求服务设备还没有连接上主机设备
    public static final int METHOD_ERR_DEVICE_NOT_CONN = -2;
    //主机设备返回数据
    public static final int METHOD_ERR_FROM_DEV = -3;


    /**************绑定相关常量参数********************/
    //自定义广播发送数据定义
    public static final String EXTRA_DATA_TYPE = "dataType"; //类型数据包
    /**
     * These extras carry up to two arguments alongside EXTRA_DATA_TYPE in one custom broadcast.
     */
    public static final String EXTRA_DATA_ARG1 = "dataArg1";
    public static final String EXTRA_DATA_ARG2 = "dataArg2";

    /*********************Flaover参数********************/
    static final Map<String, String> FLAVORS = new HashMap<String, String>() {{
        // This map is package-private and built the same double-brace way as the password map, so
        // get on a missing key returns null.
        put("", "Down");
        put("Charm", "Strange");
        put("Top", "Bottom");
    }};


}
