/*
 * Keeps a static list of 250 tinted sprites, each with its own sway, spin, pulse and vertical
 * drift. spawnParticles fills the list and release empties it, after which updateAll and renderAll
 * return at once. Each frame updateAll steps every particle and renderAll draws them through the
 * shared batch.
 */
package com.melbebex.frontarmies;

import java.util.ArrayList;
import java.util.List;

public class Particle {
    static List<Particle> particles;
    float posX, posY;
    boolean expired = false;
    float angleX;
    float baseX;
    float scale = 1.0F;
    float scaleAngle;
    float rotation;
    float rotationSpeed;
    float scaleSpeed;
    float fallSpeed;
    float swaySpeed;
    float red, green, blue;

    public Particle() {
        // Gives an x between -1 and 1; a roll of 150 gives 0.5.
        posX = 0.0F + GameUtils.randomInRange(0, 200) / 100.0F - 1;
        // Starts y between 1 and 1.2.
        posY = 1 + GameUtils.randomInRange(0, 200) / 1000.0F;
        baseX = posX;
        angleX = GameUtils.randomInRange(0, 359);
        expired = false;
        scale = 1.0F;
        scaleAngle = GameUtils.randomInRange(0, 359);

        rotation = GameUtils.randomInRange(0, 359);
        rotationSpeed = GameUtils.randomInRange(0, 200) / 100.0F;
        scaleSpeed = GameUtils.randomInRange(400, 700) / 100.0F;
        // Starts negative, between -0.025 and -0.05 per update, so y first decreases.
        fallSpeed = -GameUtils.randomInRange(200, 400) / 8000.0F;
        swaySpeed = GameUtils.randomInRange(0, 100) / 100.0F - 0.5F;

        // pick one of six tints
        int i = GameUtils.randomInRange(0, 5);
        if (i == 0) {
            this.red = 1.0F;
            this.green = 1.0F;
            this.blue = 1.0F;
        } else if (i == 1) {
            this.red = 1.0F;
            this.green = 0.95686275F;
            this.blue = 0.43137255F;
        } else if (i == 2) {
            this.red = 1.0F;
            this.green = 0.5803922F;
            this.blue = 0.30980393F;
        } else if (i == 3) {
            this.red = 0.3647059F;
            this.green = 0.75686276F;
            this.blue = 0.4745098F;
        } else if (i == 4) {
            this.red = 0.5058824F;
            this.green = 0.827451F;
            this.blue = 0.9098039F;
        } else if (i == 5) {
            this.red = 0.96862745F;
            this.green = 0.5686275F;
            this.blue = 0.75686276F;
        }
    }

    public static void release() {
        particles = null;
    }

    public static void spawnParticles() {
        particles = new ArrayList<>();
        for (int i = 0; i < 250; i++) {
            Particle x = new Particle();
            particles.add(x);
        }
    }

    public static void renderAll() {
        if (particles == null) return;
        for (Particle x : particles) x.render();
        // Resets the batch tint to white so later draws are not left colored by the last particle.
        FrontArmiesGame.batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
    }

    public static void updateAll() {
        if (particles == null) return;
        for (int i = 0; i < particles.size(); i++) {
            Particle x = particles.get(i);
            x.update();
            if (x.expired) {
                // Stepping i back after the removal keeps the element that shifts into slot i from
                // being skipped.
                particles.remove(i);
                i--;
            }
        }
    }

    public void update() {
        posY += fallSpeed;
        angleX = GameUtils.normalizeAngle(angleX + swaySpeed);
        // sideways sway around the starting x
        posX = baseX + (float) (Math.sin(angleX * Math.PI / 180) * 0.15F);
        // Adds 0.0007 each update until the speed is at least 0.003, which turns the drift around;
        // starting at -0.025 it takes 40 updates.
        if (fallSpeed < 0.003F)
            fallSpeed += 0.0007F;
        // Wraps y downward by 1.6, so 1.502 becomes -0.098 and the same particle is reused.
        if (posY > 0 + 1.5F)
            posY -= 1.6F;
        scaleAngle = GameUtils.normalizeAngle(scaleAngle + scaleSpeed);
        // Keeps scale between 0.05 and 0.95; render applies it to the width only.
        scale = (float) (Math.sin(scaleAngle * Math.PI / 180) * 0.45F) + 0.5F;
        rotation = GameUtils.normalizeAngle(rotation + rotationSpeed);
    }

    public void render() {
        FrontArmiesGame.batch.setColor(red, green, blue, 1.0F);
        SpriteRenderUtil.drawRegionRotated(Assets.regions[Assets.Sprite.HUD_100_920.ordinal()],
                posX, posY
                , 0.02F * scale, 0.02F, rotation, 0.0F, 0.0F);
    }

}
