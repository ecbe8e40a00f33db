/* Stand-in for the server's core global properties. */
package org.fenlario.core;

@GlobalPropertyDefinition
public class CoreGlobalProperty {
    @GlobalProperty(name = "unitTestOn", defaultValue = "false")
    public static boolean UNIT_TEST_ON;
    @GlobalProperty(name = "managementServerIp", defaultValue = "127.0.0.1")
    public static String MANAGEMENT_SERVER_IP;
    // account of API calls that come without a session (md5 of "admin")
    @GlobalProperty(name = "adminAccountUuid", defaultValue = "21232f297a57a5a743894a0e4a801fc3")
    public static String ADMIN_ACCOUNT_UUID;
}
