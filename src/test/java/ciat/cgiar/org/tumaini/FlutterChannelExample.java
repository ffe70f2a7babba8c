package ciat.cgiar.org.tumaini;

import org.junit.Test;

/**
 * The Flutter side's example (README): launches MainActivity, sends detectObjectOnImage with the
 * model and the image named by -Dmodel and -Dimage, and prints the answer.
 */
public class FlutterChannelExample extends AppTestCase {

    @Test
    public void detectObjectOnImage() {
        String model = System.getProperty("model", "src/main/assets/mobilenet-leaves/detector.tflite");
        String image = System.getProperty("image");
        if (image == null) {
            System.out.println("name an image: -Dimage=path/to/photo.jpg (and a model with -Dmodel=...)");
            return;
        }
        System.out.println("helper.native detectObjectOnImage {modelPath: " + model + ", imagePath: " + image + "}");
        System.out.println("answer: " + FlutterChannelTest.call("detectObjectOnImage", model, image));
    }
}
