/*
 * Lists the modules, each with a numeric key and a lowercase string value, and looks a module up
 * by either one. The keys run 0 to 13 in declaration order. An unknown key returns null, while an
 * unknown string value returns INVALID, so callers must handle both outcomes.
 */
package me.zenromex.auth.client.types;

public enum ModuleType {
    INVALID(0, "invalid"),
    CENTER(1, "center"),
    MOBILE(2, "mobile"),
    SYNC(3, "sync"),
    TASK_PLANNER(4, "taskplanner"),
    CHART(5, "chart"),
    WEB_ROUTER(6, "webrouter"),
    PAYMENT(7, "payment"),
    PAYMENT_MANAGER(8, "payment-manager"),
    UREPORT(9, "ureport"),
    MANAGEMENT_PANEL(10, "management-panel"),
    PROXY_CONNECTOR(11, "proxy-connector"),
    COMPARER(12, "comparer"),
    SERVICES(13, "services");

    private Integer key;
    private String value;

    private ModuleType(Integer key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * equals() is called on each constant's key, so a null argument returns null, as does any key
     * outside 0 to 13.
     */
    public static ModuleType getByKey(Integer key) {

        for (ModuleType moduleType : values()) {
            if (moduleType.getKey().equals(key)) {
                return moduleType;
            }
        }
        return null;
    }

    /**
     * Values are compared exactly, hyphens included, so "payment-manager" matches but
     * "paymentmanager" or "Payment-Manager" gives INVALID.
     */
    public static ModuleType getByValue(String value) {
        for (ModuleType moduleType : values()) {
            if (moduleType.getValue().equals(value)) {
                return moduleType;
            }
        }

        return INVALID;

    }

    public Integer getKey() {
        return this.key;
    }

    public String getValue() {
        return this.value;
    }
}
