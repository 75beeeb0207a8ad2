// Paper API stand-in: the strings a resource pack picks a model by.
package io.papermc.paper.datacomponent.item;

import java.util.ArrayList;
import java.util.List;

public record CustomModelData(List<String> strings) {

    public static Builder customModelData() {
        return new Builder();
    }

    public static class Builder {

        private final List<String> strings = new ArrayList<>();

        public Builder addString(String string) {
            strings.add(string);
            return this;
        }

        public CustomModelData build() {
            return new CustomModelData(List.copyOf(strings));
        }
    }
}
