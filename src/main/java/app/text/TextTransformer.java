package app.text;

/**
 * 文本转换器
 */
public interface TextTransformer {

    /**
     * Transform some text.
     * @param input the text to transform
     * @return the transformed text
     */
    String transform(String input);
}
