// Stand-in for EasyPermissions.
package pub.devrel.easypermissions;

public @interface AfterPermissionGranted {
    int value();
}
