package ais.mobilelife.appstore1;

public final class Manifest {
}
