/*
 * Holds shared string keys, numeric format patterns and integer codes as constants, with no state
 * or behavior. Because each field is a static final primitive or string, the compiler inlines its
 * value into every caller, so changing one needs a rebuild of all code that uses it.
 */
package com.renbevia.fragments.winners;

public final class Constants {

    public static final String ID = "id";

    public static final String ANDROID = "Android";

    public static final String EMPTY_STRING = "";

    public static final String WINNERS_TYPE_KEY = "winners_type_key";

    /**
     * In DecimalFormat pattern syntax this keeps at most one fraction digit and drops trailing
     * zeros, so 2.46 gives "2.5" and 2.0 gives "2".
     */
    public static final String ROUNDING_STEP_FORMAT_ONE = "#.#";

    /**
     * Same idea with up to two fraction digits: 3.456 gives "3.46" and 3.10 gives "3.1".
     */
    public static final String ROUNDING_STEP_FORMAT_TWO = "#.##";

    public static final int LUCKY_WHEEL_RESULT_CODE = 110;

    public static final int DAILY_SPRINT_RESULT_CODE = 210;

    public static final int WONDER_CARDS_RESULT_CODE = 310;

    /**
     * These two codes must stay distinct from each other and from the result codes above so
     * handlers can tell the cases apart.
     */
    public static final int LUCKY_WHEEL_REQUEST_CODE_FROM_ACCOUNT = 111;
    public static final int LUCKY_WHEEL_REQUEST_CODE_FROM_BANNER = 112;

    public static final String WHATS_APP_PACKAGE_NAME = "com.whatsapp";

    public static final String SUPPORTED_CURRENCIES = "supported_currencies";

    public static final String OPEN_GAME = "openGame";

    public static final String OPEN_BONUSES = "openBonuses";

    public static final String OPEN_LOGIN = "openLogin";

    public static final String OPEN_PROMOTION = "openPromotion";

    public static final String FREE_SPIN = "freeSpin";

    public static final String ACTION = "action";

    public static final String PROMO_ID = "promoId";

    public static final String PLAY = "play";

    public static final String LINK = "link";

    public static final String TAB = "tab";

    public static final String OPEN_SLIDER = "openSlider";

    public static final String OPEN_TELEGRAM = "openTelegram";

    public static final String GAME_ID = "gameId";

    public static final String WHATS_APP_URL = "whats_app_url";

    public static final String CONFIG_CURRENCY = "config.currency";

    public static final String ARG_PARAM = "param";

    public static final String KEY_GAME_ITEM = "game_item";

    /**
     * Held as a string, not a number, so comparisons against it need equals rather than ==.
     */
    public static final String HUNDRED_ONE_RTP_GAME_ID = "36000021";
}
