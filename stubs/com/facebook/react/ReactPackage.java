// Stand-in for React Native's ReactPackage: a set of native modules handed to an instance (none run here).
package com.facebook.react;

public interface ReactPackage {
}
