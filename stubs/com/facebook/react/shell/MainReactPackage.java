// Stand-in for React Native's MainReactPackage (the core modules); nothing runs without the RN engine.
package com.facebook.react.shell;

import com.facebook.react.ReactPackage;

public class MainReactPackage implements ReactPackage {
}
