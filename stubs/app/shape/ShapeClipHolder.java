// Stands in for a material shape internal that app/shape/* copies (ShapeAppearancePathProvider.getInstance()).
package app.shape;

public final class ShapeClipHolder {
    public static final ShapeClipper clipper = new ShapeClipper();
}
