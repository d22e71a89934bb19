package standin;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** What the AI text stand-in was asked: the generation requests it received, oldest first. */
public final class AiTestSupport {

    private AiTestSupport() {
    }

    public static List<JSONObject> requests() {
        return new ArrayList<>(AiText.REQUESTS);
    }
}
