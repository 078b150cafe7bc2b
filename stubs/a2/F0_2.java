// Stands in for a library internal that app/support/TaggedWrapper.kt copies (measurement consent type).
package a2;

public enum F0_2 {
    AD_STORAGE,
    ANALYTICS_STORAGE,
    AD_USER_DATA
}
