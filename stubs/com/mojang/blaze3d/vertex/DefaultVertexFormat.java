// Stand-in for Minecraft (Blaze3D): plain, enough for this mod to run.
package com.mojang.blaze3d.vertex;

public class DefaultVertexFormat {
    public static final VertexFormat f_85812_ = new VertexFormat("new_entity");
    public static final VertexFormat f_85813_ = new VertexFormat("particle");
    public static final VertexFormat f_85815_ = new VertexFormat("position_color");
    public static final VertexFormat f_85817_ = new VertexFormat("position_tex");
    public static final VertexFormat f_85820_ = new VertexFormat("position_color_tex_lightmap");
}
