package com.alvalix.royalprotectors.game.enemies;

import com.badlogic.gdx.math.MathUtils;
import com.alvalix.royalprotectors.game.world.World;

/**
 * Shared stateless behaviours; everything that changes lives in the Enemy.
 */
public abstract class EnemyBehavior {
    public enum Type {MOVE, ATTACK, WAIT}

    private final Type type;

    private EnemyBehavior(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    public void init(Enemy e) {
    }

    public void recount(Enemy e) {
        init(e);
    }

    public abstract void update(Enemy e, float dt);

    /**
     * Walks from cell to cell; route() switches to ATTACK or WAIT on arrival or when no route is left.
     */
    public static final EnemyBehavior MOVE = new EnemyBehavior(Type.MOVE) {
        @Override
        public void init(Enemy e) {
            e.cellFromPosition();
            e.route();
        }

        @Override
        public void update(Enemy e, float dt) {
            float d = e.getSpeed() * dt;
            while (d > 0 && e.getBehavior() == this) {
                float dx = e.nextX() - e.position.x, dy = e.nextY() - e.position.y;
                float dist = (float) Math.sqrt(dx * dx + dy * dy);
                if (dist > d) {
                    e.position.set(e.position.x + dx / dist * d, e.position.y + dy / dist * d);
                    return;
                }
                e.position.set(e.nextX(), e.nextY());
                d -= dist;
                e.cell.set(e.next.x, e.next.y);
                e.route();
            }
        }
    };

    public static final EnemyBehavior ATTACK = new EnemyBehavior(Type.ATTACK) {
        @Override
        public void init(Enemy e) {
            e.attackTime = 0;
            e.angle = MathUtils.atan2(e.target.center.y - e.position.y, e.target.center.x - e.position.x) * MathUtils.radDeg - 90;
        }

        @Override
        public void update(Enemy e, float dt) {
            if (!e.target.isAlive()) {
                if (e.target != World.i().archmage) {
                    e.setBehavior(e.enemyData.getMoveBehavior());
                    e.getBehavior().init(e);
                }
                return;
            }
            e.attackTime += dt;
            if (e.attackTime >= e.enemyData.rate / 1000f) {
                e.attackTime = 0;
                e.target.hit(e.enemyData.damage);
            }
        }
    };

    /**
     * No route: the enemy stands still until the map changes. Its target is the archmage, so
     * World.recountEnemies gives it its move behaviour back.
     */
    public static final EnemyBehavior WAIT = new EnemyBehavior(Type.WAIT) {
        @Override
        public void update(Enemy e, float dt) {
        }
    };
}
