// Stand-in for the maker's permission library: continues or cancels a request after its rationale.
package com.calbedor.business.permission;

public interface RequestExecutor {
    void execute();

    void cancel();
}
