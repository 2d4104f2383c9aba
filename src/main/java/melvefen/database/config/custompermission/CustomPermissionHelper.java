/*
 * Resolves custom permissions by running CustomPermissionSearcher with a category filter and an
 * optional key filter. It then compares the group level a permission needs against a given group
 * or user. getAccessLevelViaKey checks the "Custom Report" category before "Officemate State" and
 * returns the first level it can decide, "HIDDEN" or "ENABLED", or null when neither category has
 * a usable permission.
 */
package melvefen.database.config.custompermission;

import au.com.melvefen.guicore.task.GUIStateI;

import java.util.List;

import melvefen.database.users.PermissionGroup;
import melvefen.database.users.User;

public class CustomPermissionHelper
{
    public static final String CAT_OM_STATE = "Officemate State";
    public static final String CAT_CUSTOM_REPORT = "Custom Report";
    //prefix on a state key marking it as dynamic; the permission is looked up by the part after the last underscore
    public static final String STATEKEY_PREFIX = "_DYNAMIC_";

    public static CustomPermission getPermission(String category, String key)
    {
        CustomPermissionSearcher searcher = new CustomPermissionSearcher();
        searcher.getCategoryFilter().setSearchValue(category);
        searcher.getPermissionKeyFilter().setSearchValue(key);
        List<CustomPermission> results = searcher.search();
        // When several records match, the searcher's first result wins.
        return results.isEmpty() ? null : results.get(0);
    }

    public static List<CustomPermission> getPermissions(String category)
    {
        CustomPermissionSearcher searcher = new CustomPermissionSearcher();
        searcher.getCategoryFilter().setSearchValue(category);
        return searcher.search();
    }

    public static boolean isPermitted(String category, String key, PermissionGroup group, boolean defaultValue)
    {
        List<CustomPermission> permissions = getPermissions(category);
        // The default applies only when the category has no permissions at all. If the category
        // has some but none matches the key, the answer is false.
        if (permissions.isEmpty())
            return defaultValue;
        for (CustomPermission permission : permissions)
        {
            if (key.equals(permission.getPermissionKey()))
            {
                // A higher level passes a lower requirement. For example, a group at level 3
                // passes a permission whose group is at level 2.
                if (group.getLevel() >= permission.getGroup().getLevel())
                {
                    return true;
                }
            }
        }
        return false;
    }

    public static String getAccessLevel(GUIStateI theState, User currentUser)
    {
        if (currentUser == null || theState == null)
        {
            return null;
        }
        return getAccessLevelViaKey(theState.getStateKey(), currentUser);
    }

    public static String getAccessLevelViaKey(String blueprintKey, User currentUser)
    {
        String key = blueprintKey;
        if (key.startsWith(STATEKEY_PREFIX))
        {
            // Only the text after the last underscore is kept, so "_DYNAMIC_REPORT_42" is looked
            // up as "42".
            key = key.substring(key.lastIndexOf("_") + 1);
        }

        //first look for the Cust Report Access Level
        CustomPermission customReportPermission = CustomPermissionHelper.getPermission(CustomPermissionHelper.CAT_CUSTOM_REPORT, key);
        String accessLevel = getAccessLevelForPermission(customReportPermission, currentUser);
        if (accessLevel != null)
        {
            return accessLevel;
        }

        //failure of one permission group is fine
        CustomPermission customStatePermission = CustomPermissionHelper.getPermission(CustomPermissionHelper.CAT_OM_STATE, key);
        // Reached only when the custom report lookup gave null, either because no record matched
        // or because the record had no group.
        return getAccessLevelForPermission(customStatePermission, currentUser);
    }

    private static String getAccessLevelForPermission(CustomPermission permission, User user)
    {
        //if there is no permission or group in the permission, we cannot compare to user
        if (permission != null && permission.getGroup() != null)
        {
            // A permission group above the user's level hides the state. For example, a user at
            // level 2 facing a required level of 5 gets "HIDDEN", and equal levels give "ENABLED".
            if (permission.getGroup().getLevel() > user.getPermissionGroup().getLevel())
            {
                return "HIDDEN";
            }
            else
            {
                return "ENABLED";
            }
        }
        return null;
    }
}
