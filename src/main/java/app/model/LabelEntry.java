/*
 * Plain record of three public fields, with no behavior.
 */
package app.model;

// A label the controller holds for the device with NAME words bank (b0_3) and address (b4_7).
public class LabelEntry {
    public int bank;
    public int address;
    public String label;
}
