/*
 * Holds render hooks in one static list for the whole process and applies those whose class
 * matches a given entity. Registration only appends, so nothing is ever removed and a hook added
 * twice runs twice.
 */
package nordalio.compatibility.api;

import java.util.ArrayList;
import java.util.List;

import nordalio.api.render.IMobRenderHook;

import net.minecraft.world.entity.LivingEntity;

public final class MobRegistryImpl {
    private static final List<Registration> RENDER_HOOKS = new ArrayList<>();

    private MobRegistryImpl() {
    }

    /**
     * The way in for other mods: the hook applies to every instance of entityClass, subclasses
     * included.
     */
    public static void registerRenderHook(Class<? extends LivingEntity> entityClass, IMobRenderHook hook) {
        RENDER_HOOKS.add(new Registration(entityClass, hook));
    }

    /**
     * Hooks run in the order registered, each given the previous one's result.
     */
    public static IMobRenderHook.RenderInfo applyRenderHooks(LivingEntity entity, IMobRenderHook.RenderInfo info) {
        for (Registration registration : RENDER_HOOKS) {
            // Instances of subclasses match too, and a null entity matches nothing.
            if (registration.entityClass().isInstance(entity)) {
                // An exception from a hook leaves this method at once, and later hooks are
                // skipped.
                info = registration.hook().apply(info, entity);
            }
        }
        return info;
    }

    private record Registration(Class<? extends LivingEntity> entityClass, IMobRenderHook hook) {
    }
}
