/*
 * Six vertex coordinates of a hexagon, plus their bounding box, for point-in-polygon tests.
 */
package com.ixtarix.NaturalSoccer;

final class HexagonBounds {
    
    float minX;
    float minY;
    float maxX;
    float maxY;
    
    public int vertexCount = 6;
    public float[] vertexX = new float[vertexCount];
    public float[] vertexY = new float[vertexCount];

   
}
