package standin;

/**
 * Stand-in rules, shared by the TFLite runtime stand-in (stubs/org/tensorflow/lite) and the
 * prediction service stand-in: what the stand-in models find on an image, by one plain rule each
 * instead of a trained graph.
 */
public final class ImageRules {

    private ImageRules() {
    }

    /**
     * The detector: one object, the bounding box of the pixels that differ from the first pixel
     * (the whole frame when none do), scored by the share of differing pixels inside it (1 when
     * none differ). Pixels are row-major with the given number of channels each.
     *
     * @return left, top, right, bottom (exclusive) in pixels, then the score
     */
    public static float[] detect(float[] pixels, int width, int height, int channels) {
        int minX = width, minY = height, maxX = -1, maxY = -1, differing = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int at = (y * width + x) * channels;
                for (int c = 0; c < channels; c++) {
                    if (pixels[at + c] != pixels[c]) {
                        differing++;
                        minX = Math.min(minX, x);
                        minY = Math.min(minY, y);
                        maxX = Math.max(maxX, x);
                        maxY = Math.max(maxY, y);
                        break;
                    }
                }
            }
        }
        if (differing == 0) {
            return new float[]{0, 0, width, height, 1f};
        }
        float area = (float) (maxX - minX + 1) * (maxY - minY + 1);
        return new float[]{minX, minY, maxX + 1, maxY + 1, differing / area};
    }

    /**
     * The classifier: the class at floor(mean value x classes), clamped to the last class, for
     * values scaled 0..1.
     */
    public static int classify(float[] values, int classes) {
        double sum = 0;
        for (float value : values) {
            sum += value;
        }
        int index = (int) Math.floor(sum / values.length * classes);
        return Math.max(0, Math.min(classes - 1, index));
    }
}
