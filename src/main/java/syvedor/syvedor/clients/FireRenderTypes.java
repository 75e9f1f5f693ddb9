/*
 * Holds one custom render type for fire-storm quads whose shader is fetched lazily from a static
 * field that ClientRenderer fills during shader registration.
 */
package syvedor.syvedor.clients;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.ShaderInstance;

public class FireRenderTypes {

    public static ShaderInstance fireShader;

    private static final RenderType FIRE_STORM =
            RenderType.m_173215_(
                    "soulslike_fire_storm",
                    DefaultVertexFormat.f_85815_,
                    VertexFormat.Mode.QUADS,
                    256,
                    false,
                    false,
                    RenderType.CompositeState.m_110628_()
                            .m_173292_(new RenderStateShard.ShaderStateShard(() -> fireShader))
                            .m_110661_(new RenderStateShard.CullStateShard(false))
                            .m_110691_(false)
            );

    public static RenderType fireStorm() {
        return FIRE_STORM;
    }
}
