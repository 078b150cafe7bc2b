// Stands in for a material shape internal that app/shape/* copies (MaterialShapeDrawable's recorded corners and edges).
package app.shape;

import java.util.BitSet;

public class ClipState {
    public final BitSet pieceFlags = new BitSet(8);
    public final ClipPathPiece[] cornerPieces = new ClipPathPiece[4];
    public final ClipPathPiece[] edgePieces = new ClipPathPiece[4];
}
