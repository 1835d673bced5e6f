/*
 * Holds a tile offset with random start and speed that drifts down on each update, wrapping
 * offsetY into 0..1 and offsetX into -1..1. It shifts by drag scaled to its speed.
 */
package com.melbebex.frontarmies;

public class ScrollOffset
{
	public float offsetX = 0;
	public float offsetY = 0;
	public float speed = 0;
	
	public ScrollOffset()
	{
		offsetX = (GameUtils.randomInRange(0, 200) / 100f) - 1f;
		offsetY = (GameUtils.randomInRange(0, 100) / 100f);
		
		// E.g. a random value of 200 gives speed 0.002, which move() scales by 1000 to 2.
		speed = GameUtils.randomInRange(100, 300) / 100000f;
	}
	
	public void draw()
	{
		SpriteRenderUtil.drawTile(Assets.Sprite.HUD_100_920, offsetX, offsetY, speed * 0.01f * 600f, speed * 0.01f * 600f);
	}
	
	public void move(float dx, float dy)
	{
		offsetX += dx * speed * 1000f;
		offsetY += dy * speed * 1000f;
	}
	
	public void update()
	{
		offsetY += speed;
		
		if(offsetY > 1)
			offsetY -= 1;
		if(offsetY < 0)
			offsetY += 1;
		if(offsetX > 1)
			offsetX -= 2;
		if(offsetX < -1)
			offsetX += 2;
	}
}
