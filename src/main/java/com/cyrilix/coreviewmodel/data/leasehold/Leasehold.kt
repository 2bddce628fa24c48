/*
 * Three empty classes with no properties or members.
 */
package com.cyrilix.coreviewmodel.data.leasehold

class Busy

class PointPark

class Rate
