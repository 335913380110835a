package com.quaroren.opencvcamera.standard;

/**
 * Marks a certificate template's feature set (no members yet).
 */
public interface ITempleteFeature {
}
