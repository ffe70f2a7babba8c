package detection

/**
 * One object found on an image, as the Flutter side receives it: the edges as fractions of the
 * image, the width and height in pixels.
 */
class DetectedObject(
    val label: String,
    val confidence: String,
    val right: Float,
    val left: Float,
    val bottom: Float,
    val top: Float,
    val width: Float,
    val height: Float
) {
    fun toMap(): Map<String, Any> = mapOf(
        "label" to label,
        "confidence" to confidence,
        "left" to left,
        "top" to top,
        "right" to right,
        "bottom" to bottom,
        "width" to width,
        "height" to height
    )
}
