package architectury_inject_light_level_simple_common_f35c527cb05241f789bcc45a9196bb50_0f28ce87a3f89a82b273fd40f030374d444b32aa9dbc813d38a10e8d4b305b25light_level_simplecommon100devjar;

public final class PlatformMethods {
/**
 * Returns the name of the current platform being used.
 */
public static String getCurrentTarget() {
// Always reports neoforge; this class does no runtime detection.
return "neoforge";
}
}
