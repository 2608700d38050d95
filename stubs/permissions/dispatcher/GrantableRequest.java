package permissions.dispatcher;

/** Stand-in for PermissionsDispatcher's request that also runs the guarded call once granted. */
public interface GrantableRequest extends PermissionRequest {
    void grant();
}
