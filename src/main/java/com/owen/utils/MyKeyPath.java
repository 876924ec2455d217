/*
 * Lottie key path used by the star screen to attach a value callback to animation layers. The
 * keys are layer names from the outermost layer inwards; "*" matches one layer of any name and
 * "**" any number of layers, so new MyKeyPath("**") reaches every layer of the composition.
 */
package com.owen.utils;

import com.airbnb.lottie.model.KeyPath;

public class MyKeyPath extends KeyPath {

    public MyKeyPath(String... keys) {
        super(keys);
    }
}
