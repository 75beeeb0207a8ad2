// Paper API stand-in.
package io.papermc.paper.datacomponent;

import io.papermc.paper.datacomponent.item.CustomModelData;

public final class DataComponentTypes {

    public static final DataComponentType.Valued<CustomModelData> CUSTOM_MODEL_DATA =
            new DataComponentType.Valued<>() { };
}
