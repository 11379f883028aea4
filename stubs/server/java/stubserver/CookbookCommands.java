package stubserver;

import com.google.gson.JsonObject;

import java.util.Map;

class CookbookCommands extends Commands {
    CookbookCommands(StubServer server, Map<String, String> params) {
        super(server, params);
    }

    @Override
    JsonObject run(String command) {
        switch (command) {
            default: return null;
        }
    }
}
