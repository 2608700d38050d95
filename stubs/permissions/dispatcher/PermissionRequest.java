package permissions.dispatcher;

/** Stand-in for PermissionsDispatcher's pending request: go on asking, or give up. */
public interface PermissionRequest {
    void proceed();

    void cancel();
}
