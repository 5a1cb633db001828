package com.ixtarix.NaturalSoccer;

    public final class CornerOffset {
        private final Vec3 corner;

        /**
         * Places the corner of the given quadrant around the line position,
         * half of (goalwidth - 0.16) away on both axes.
         *
         * @param linePosition  the position of the line
         * @param goalwidth     the width of the goals
         * @param quadrantIndex the quadrant 0-3 in which we want the corner to be
         */
        public CornerOffset(Vec3 linePosition, float goalwidth, int quadrantIndex) {
            new Vec3();
            corner = new Vec3();
            new Vec3(linePosition);
            // Example: goalwidth 7.32 gives an offset of 7.16 and a half of 3.58, so quadrant 0
            // lies at (x - 3.58, y - 3.58). z stays 0.
            final float offset = goalwidth - 0.16f;
            // Quadrants run (-,-), (+,-), (+,+), (-,+). Any other index leaves the corner at the
            // origin.
            switch (quadrantIndex) {
                case 0:
                    corner.set2D(linePosition.x - offset / 2.0f, linePosition.y - offset / 2.0f);
                    break;
                case 1:
                    corner.set2D(linePosition.x + offset / 2.0f, linePosition.y - offset / 2.0f);
                    break;
                case 2:
                    corner.set2D(linePosition.x + offset / 2.0f, linePosition.y + offset / 2.0f);
                    break;
                case 3:
                    corner.set2D(linePosition.x - offset / 2.0f, linePosition.y + offset / 2.0f);
                    break;
            }
        }
    }
