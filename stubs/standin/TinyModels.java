package standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

import org.tensorflow.lite.schema.BufferT;
import org.tensorflow.lite.schema.ModelT;
import org.tensorflow.lite.schema.SubGraphT;
import org.tensorflow.lite.schema.TensorT;
import org.tensorflow.lite.schema.TensorType;

import ciat.cgiar.org.tumaini.util.PartOfThePlantsConstants;

/**
 * Writes the stand-in models into each part's folder of the assets: detector.tflite (input
 * [1,600,600,3], outputs boxes [1,10,4], classes [1,10], scores [1,10], count [1]),
 * classifier.tflite (input [1,224,224,3], output [1,9]), all float32, and their label maps. The
 * models hold tensors only: the stand-in Interpreter reads their shapes and applies
 * standin.ImageRules. Run: mvn -q compile exec:java -Dexec.mainClass=standin.TinyModels
 * -Dexec.arguments=src/main/assets
 */
public final class TinyModels {

    private static final String[] DISEASE_LABELS = {"BXW", "FWB", "BS", "BBTV", "YS", "BCW", "BBD", "NI", "healthy"};

    public static void main(String[] args) throws IOException {
        Path assets = Paths.get(args[0]);
        for (Map.Entry<String, String> part : PartOfThePlantsConstants.MODELS_MAP.entrySet()) {
            Path dir = Files.createDirectories(assets.resolve(part.getValue()));
            Files.write(dir.resolve("detector.tflite"), model(tensor("image", 1, 600, 600, 3),
                    tensor("boxes", 1, 10, 4), tensor("classes", 1, 10), tensor("scores", 1, 10), tensor("count", 1)));
            Files.write(dir.resolve("classifier.tflite"), model(tensor("image", 1, 224, 224, 3),
                    tensor("scores", 1, DISEASE_LABELS.length)));
            Files.write(dir.resolve("labelmap-detector.txt"), (part.getKey() + "\n").getBytes(StandardCharsets.UTF_8));
            Files.write(dir.resolve("labelmap-classifier.txt"), (String.join("\n", DISEASE_LABELS) + "\n").getBytes(StandardCharsets.UTF_8));
        }
    }

    private static TensorT tensor(String name, int... shape) {
        TensorT tensor = new TensorT();
        tensor.setName(name);
        tensor.setType(TensorType.FLOAT32);
        tensor.setShape(shape);
        tensor.setBuffer(0);
        return tensor;
    }

    /** A model whose first tensor is the input and the others the outputs. */
    private static byte[] model(TensorT... tensors) {
        int[] outputs = new int[tensors.length - 1];
        for (int i = 0; i < outputs.length; i++) {
            outputs[i] = i + 1;
        }
        SubGraphT graph = new SubGraphT();
        graph.setName("main");
        graph.setTensors(tensors);
        graph.setInputs(new int[]{0});
        graph.setOutputs(outputs);
        ModelT model = new ModelT();
        model.setVersion(3);
        model.setDescription("stand-in model");
        model.setSubgraphs(new SubGraphT[]{graph});
        model.setBuffers(new BufferT[]{new BufferT()});
        return model.serializeToBinary();
    }
}
