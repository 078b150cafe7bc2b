// Stands in for a library internal that app/support/TaggedWrapper.kt copies (measurement consent source).
package a2;

public enum h_2 {
    UNSET('0'),
    API('1'),
    MANIFEST('2'),
    INITIALIZATION('3'),
    TCF('4');

    private final char code;

    h_2(char code) {
        this.code = code;
    }

    public char zzb() {
        return code;
    }
}
