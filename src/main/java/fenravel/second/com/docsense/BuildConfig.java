package fenravel.second.com.docsense;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "fenravel.second.com.docsense.paid";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "paid";
    public static final int VERSION_CODE = 6;
    public static final String VERSION_NAME = "6.0";
    public static final boolean EXTRA_FEATURES = true;
}
