package standin;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** What the stand-ins were asked: the AI text service's generation requests and the fill templates served, oldest first; broken downloads. */
public final class AiTestSupport {

    private AiTestSupport() {
    }

    public static List<JSONObject> requests() {
        // This returns a copy, so requests made later do not change a list a test already holds.
        return new ArrayList<>(AiText.REQUESTS);
    }

    public static List<String> templatesServed() {
        return new ArrayList<>(TemplateFiles.SERVED);
    }

    /** While set, the fill templates' downloads break off halfway. */
    public static void cutTemplatesShort(boolean cut) {
        // This is a static flag that stays set until reset, so a test that sets it to true must
        // set it back to false.
        TemplateFiles.cutShort = cut;
    }
}
