/*
 * Runs a TensorFlow Lite object detector on an image for the Flutter side, reached over a method
 * channel. Dart sends "detectObjectOnImage" with a model path and an image path. A detector is
 * built for that call, run on the decoded bitmap, and closed. Each detection becomes a
 * DetectedObject map whose edges are fractions of the image size. An IllegalStateException is
 * logged and still answered with the objects gathered so far.
 */
package ciat.cgiar.org.tumaini

import android.graphics.BitmapFactory
import android.util.Log
import detection.DetectedObject
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.File
import kotlin.math.max
import org.tensorflow.lite.support.image.ImageProcessor
import org.tensorflow.lite.support.image.TensorImage
import org.tensorflow.lite.task.core.BaseOptions
import org.tensorflow.lite.task.vision.detector.ObjectDetector

class MainActivity : FlutterActivity() {
    /**
     * Dart must open a MethodChannel with this same name for its calls to reach handleMethodCall.
     */
    private var channelName = "helper.native"

    // Settings of the object detector
    private var scoreThreshold = 0.30f
    private var numThreads = 2
    /**
     * The detector drops results scoring below 0.30 and returns at most 3 of the rest.
     */
    private var maxResults = 3


    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        val binaryMessenger = flutterEngine.dartExecutor.binaryMessenger

        MethodChannel(binaryMessenger,channelName)
            .setMethodCallHandler{
                call, result -> handleMethodCall(call, result)
            }
    }

    private fun handleMethodCall(call: MethodCall, result: MethodChannel.Result) {
       when(call.method){
           "detectObjectOnImage" -> {
               // If Dart sends no arguments, the !! throws before any detection starts.
               detectObjects(call.arguments<Map<String, Any?>>()!!, result)
           }
           else -> result.notImplemented()
       }
    }

    private fun detectObjects(arguments: Map<String, Any?>, result: MethodChannel.Result) {
        // A missing or non-string entry throws here, outside the try block below.
        val modelPath: String = arguments["modelPath"] as String
        val imagePath:String = arguments["imagePath"] as String

        val detectedObjects = ArrayList<DetectedObject>()
        val optionsBuilder = ObjectDetector.ObjectDetectorOptions.builder().setScoreThreshold(scoreThreshold).setMaxResults(maxResults)
        val baseOptionBuilder = BaseOptions.builder()
        baseOptionBuilder.setNumThreads(numThreads)
        optionsBuilder.setBaseOptions(baseOptionBuilder.build())

        try {
            Log.d("chicken", "modelPath: $modelPath")
            Log.d("chicken", "imagePath: $imagePath")
            val detector = ObjectDetector.createFromFileAndOptions(File(modelPath), optionsBuilder.build())
            val imageFile = File(imagePath)
            val option: BitmapFactory.Options = BitmapFactory.Options()
            // Decoding fills option.outWidth and outHeight, which are read after detection to
            // scale the boxes.
            val bitmap =  BitmapFactory.decodeFile(imageFile.absolutePath,option)
            val image = ImageProcessor.Builder().build().process(TensorImage.fromBitmap(bitmap))

            val rawResult = detector.detect(image)
            detector.close()
            val imageHeight = option.outHeight.toFloat()
            val imageWidth = option.outWidth.toFloat()

            if(rawResult != null) {
                for (detection in rawResult) {
                    // Bounding box relative to the image size
                    val top = max(0f,detection.boundingBox.top/imageHeight)
                    val left = max(0f,detection.boundingBox.left/imageWidth)
                    val bottom = detection.boundingBox.bottom/imageHeight
                    val right = detection.boundingBox.right/imageWidth

                    val confidence = detection.categories.first().score
                    // A score of 0.876 becomes "88%".
                    val confidenceText = String.format("%d",Math.round(confidence*100)) + "%"
                    val label = detection.categories.first().label
                    // Width and height stay in pixels, unlike the four edges.
                    val width =detection.boundingBox.width().toFloat()
                    val height =detection.boundingBox.height().toFloat()
                    val newObject = DetectedObject(label, confidenceText, right, left, bottom, top, width, height)
                    detectedObjects.add(newObject)
                }
            }
        } catch (e: IllegalStateException) {
            Log.e("Test", "TFLite failed to load model with error: " + e.message)
        }

        // Each object is turned into a map so the channel's codec can send it to Dart.
        result.success(detectedObjects.map {
            it.toMap()
        }.toList())

    }
}
