// Stand-in: Lamp's AutoCompleter, written for this project's callers; not the real API.
package revxrsal.commands.autocomplete;

import java.util.HashMap;
import java.util.Map;

/** The suggestion providers of one command handler, by id. */
public class AutoCompleter {
    private final Map<String, SuggestionProvider> providers = new HashMap<>();

    public AutoCompleter registerSuggestion(String id, SuggestionProvider provider) {
        providers.put(id, provider);
        return this;
    }

    public SuggestionProvider getSuggestionProvider(String id) {
        return providers.get(id);
    }
}
